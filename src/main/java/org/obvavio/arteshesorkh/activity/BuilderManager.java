package org.obvavio.arteshesorkh.activity;

import com.nightonke.boommenu.BoomButtons.HamButton;

/**
 * Builders of the side menu's buttons, labelled in the order ActivityMain adds them.
 */
public class BuilderManager {

    private static final String[] labels = {"گالری کاغذ دیواری", "تاریخچه باشگاه", "سرداران سرخ",
            "افتخارات باشگاه", "فروشگاه", "درباره ما"};
    private static int index = 0;

    /**
     * Each call takes the next label, starting again after the sixth, so every new menu gets the
     * six in order.
     */
    public static HamButton.Builder getHamButtonBuilder() {
        String label = labels[index];
        index = (index + 1) % labels.length;
        return new HamButton.Builder().normalText(label);
    }
}
