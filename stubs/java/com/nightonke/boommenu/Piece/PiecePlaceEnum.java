// Stand-in for the boom menu library's com.nightonke.boommenu.Piece.PiecePlaceEnum: how many buttons
// (pieces) the menu has. The stand-in menu has six.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_6_1(6);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
