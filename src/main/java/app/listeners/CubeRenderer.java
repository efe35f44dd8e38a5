/*
 * Builds and draws a six-faced textured cube with the fixed-function GL10 API. The constructor
 * decodes one bitmap per face from raw resources. It also fills two direct buffers holding one
 * quad of positions and texture coordinates per face. On each call, draw walks the faces: it turns
 * and pushes the flat quad out to its side, binds that face's entry in textureIds, and draws its
 * four vertices. Both buffers are rewound to position zero before draw reads them.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnovik.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CubeRenderer {
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public int[] textureIds;
    /**
     * Fixes the length of every per-face array and the number of quads stored in both buffers.
     */
    public int faceCount = 6;
    public Bitmap[] faceBitmaps;
    public int[] faceResIds;
    /**
     * Distance each face moves along its own z axis after rotation. With quads spanning -1 to 1, a
     * value of 1 closes the cube with side length 2.
     */
    public float cubeDepth;

    public CubeRenderer(Context context) {
        this.faceResIds = new int[]{R.drawable.s1, R.drawable.s3,R.drawable.s2, R.drawable.s4, R.drawable.s5, R.drawable.s6};
        this.textureIds = new int[faceCount];
        this.faceBitmaps = new Bitmap[faceCount];
        cubeDepth = 1.0f;
        // 4 bytes per float, times 3 coordinates, times 4 vertices, times 6 faces gives 288 bytes,
        // which is 72 floats. Native order is required for GL to read a direct buffer correctly.
        ByteBuffer vbb = ByteBuffer.allocateDirect(4*3 * 4 * faceCount);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        for(int i = 0; i < faceCount; i++) {
            // A failed close is only printed; the decoded bitmap is kept and the loop carries on
            // with the next face.
            InputStream is = context.getResources().openRawResource(faceResIds[i]);
            faceBitmaps[i] = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Every face gets the same flat quad in the z=0 plane, wound so that the
            // counter-clockwise front face set in draw faces +z. Its place on the cube comes only
            // from draw's transforms.
            float[] vertices = new float[] {
                    -1.0f, -1.0f, 0.0f,  // bottom left
                    1.0f, -1.0f, 0.0f,   // bottom right
                    -1.0f, 1.0f, 0.0f,   // top left
                    1.0f, 1.0f, 0.0f     // top right
            };
            vertexBuffer.put(vertices);
        }
        // Rewinds so GL starts reading at the first vertex rather than at the end of the last put.
        vertexBuffer.position(0);
        // V goes from 1 at the bottom vertices to 0 at the top, so the bitmap's top row lands on
        // the quad's top edge.
        float[] texCoords = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        };
        // 4 bytes times 8 floats times 6 faces gives 192 bytes, one set of four UV pairs per face,
        // matching the vertex offsets i*4 used in draw.
        ByteBuffer texCoordByteBuffer = ByteBuffer.allocateDirect(4 * texCoords.length * faceCount);
        texCoordByteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = texCoordByteBuffer.asFloatBuffer();
        for (int i = 0; i < faceCount; i++) {
            texCoordBuffer.put(texCoords);
        }
        texCoordBuffer.position(0);
    }

    public void draw(GL10 gl) {
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        for(int i = 0; i < faceCount; i++) {
            // Push and pop around each face stop one face's rotation and translation from adding
            // onto the next face's.
            gl.glPushMatrix();
            switch(i) {
                case 0:  // Front
                    gl.glTranslatef(0.0f, 0.0f, cubeDepth);
                    break;
                case 1:  // Left
                    // The rotation turns the quad's +z side toward the target side first; the
                    // translate then moves it outward along that rotated axis.
                    gl.glRotatef(270, 0, 1, 0);
                    gl.glTranslatef(0.0f, 0.0f, cubeDepth);
                    break;
                case 2:  // Back
                    gl.glRotatef(180, 0, 1, 0);
                    gl.glTranslatef(0.0f, 0.0f, cubeDepth);
                    break;
                case 3:  // Right
                    gl.glRotatef(90, 0, 1, 0);
                    gl.glTranslatef(0.0f, 0.0f, cubeDepth);
                    break;
                case 4:  // Top
                    gl.glRotatef(270, 1, 0, 0);
                    gl.glTranslatef(0.0f, 0.0f, cubeDepth);
                    break;
                case 5:  // Bottom
                    gl.glRotatef(90, 1, 0, 0);
                    gl.glTranslatef(0.0f, 0.0f, cubeDepth);
                    break;
            }

            // Bind the corresponding texture
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);

            // Draw the face
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, i * 4, 4);

            gl.glPopMatrix();
        }

        // Turning both arrays off afterwards keeps later drawing on this GL context from reading
        // these buffers.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

    }
}
