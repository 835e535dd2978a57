// Stand-in for the NavigationTabBar library (no registry serves it): a row of tabs, one per
// model, that follows a ViewPager and moves it when a tab is tapped.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {

    private List<Model> models = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private Typeface typeface;
    private float titleSize = 12;

    private final ViewPager.OnPageChangeListener follower = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null)
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            showSelected(position);
            if (onPageChangeListener != null)
                onPageChangeListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null)
                onPageChangeListener.onPageScrollStateChanged(state);
        }
    };

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setModels(List<Model> models) {
        this.models = models;
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(models.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            if (typeface != null)
                tab.setTypeface(typeface);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null)
                        viewPager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (viewPager != null)
            showSelected(viewPager.getCurrentItem());
    }

    public List<Model> getModels() {
        return models;
    }

    public void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager != null)
            this.viewPager.removeOnPageChangeListener(follower);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(follower);
        viewPager.setCurrentItem(index, false);
        showSelected(index);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /**
     * Loads the titles' typeface from this path in the app's assets.
     */
    public void setTypeface(String assetPath) {
        typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
    }

    public void setTitleSize(float size) {
        titleSize = size;
    }

    // The stand-in draws no badges and does not hide on scroll.
    public void setIsBadged(boolean isBadged) {
    }

    public void setBehaviorEnabled(boolean enabled) {
    }

    /**
     * The selected tab shows its model's icon on the model's colour; the others their plain icon.
     */
    private void showSelected(int position) {
        for (int i = 0; i < getChildCount() && i < models.size(); i++) {
            TextView tab = (TextView) getChildAt(i);
            Model model = models.get(i);
            Drawable icon = i == position ? model.selectedIcon : model.icon;
            if (icon != null)
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            tab.setCompoundDrawables(null, icon, null, null);
            tab.setBackgroundColor(i == position ? model.color : Color.TRANSPARENT);
            tab.setSelected(i == position);
        }
    }

    public static class Model {
        private final Drawable icon;
        private final Drawable selectedIcon;
        private final int color;
        private final String title;

        private Model(Builder builder) {
            icon = builder.icon;
            selectedIcon = builder.selectedIcon != null ? builder.selectedIcon : builder.icon;
            color = builder.color;
            title = builder.title;
        }

        /**
         * Empty, like hideBadge: nothing appears on the tab, whereas in the NavigationTabBar
         * library this shows the model's badge.
         */
        public void showBadge() {
        }

        public void hideBadge() {
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private Drawable selectedIcon;
            private String title = "";

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                this.selectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
