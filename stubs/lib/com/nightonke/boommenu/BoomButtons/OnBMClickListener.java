// Stand-in for the BoomMenu library's click listener (no registry serves that library).
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
