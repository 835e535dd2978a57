// Stand-in for the BoomMenu library's ButtonEnum (no registry serves that library).
package com.nightonke.boommenu;

public enum ButtonEnum {
    Ham
}
