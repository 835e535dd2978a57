// Stand-in for the BoomMenu library's ButtonPlaceEnum (no registry serves that library).
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    HAM_6
}
