package app.sdk.tasks;

import java.util.ArrayList;

import app.sdk.tasks.vast.VastTag;

/**
 * Picks the tags to send: those whose content arrived and that were not sent yet. The picked tags
 * are marked sent, so no later check sends them again.
 */
public class VastTagFilter {
    public ArrayList<VastTag> filter(ArrayList<VastTag> tags) {
        ArrayList<VastTag> result = new ArrayList<>();
        if (tags == null) {
            return result;
        }
        for (VastTag tag : tags) {
            if (tag.responded && tag.content != null && tag.content.length() > 0 && !tag.sent) {
                tag.sent = true;
                result.add(tag);
            }
        }
        return result;
    }
}
