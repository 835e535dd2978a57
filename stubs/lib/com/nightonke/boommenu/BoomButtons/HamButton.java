// Stand-in for the BoomMenu library's HamButton (no registry serves that library): only the
// builder of one labelled menu row.
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Color;

public class HamButton {

    public static class Builder {
        public String normalText = "";
        public int normalColor = Color.DKGRAY;
        public OnBMClickListener listener;

        public Builder normalText(String text) {
            normalText = text;
            return this;
        }

        public Builder normalColor(int color) {
            normalColor = color;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        // Looks the stand-in does not draw.
        public Builder pieceColor(int color) {
            return this;
        }

        public Builder shadowColor(int color) {
            return this;
        }

        public Builder highlightedColor(int color) {
            return this;
        }

        public Builder rippleEffect(boolean on) {
            return this;
        }

        public Builder shadowEffect(boolean on) {
            return this;
        }
    }
}
