// Stand-in for the BoomMenu library's PiecePlaceEnum (no registry serves that library).
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    HAM_6
}
