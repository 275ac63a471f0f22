// Stand-in for BootstrapButton of a modified Android-Bootstrap 1.x (com.beardedhen.androidbootstrap,
// not served): a Button with a rounded background in the colour of a named type (the Bootstrap
// types plus "seashell", "emerald" and "purple") and an optional left icon named like a Font
// Awesome icon, drawn with the served Iconify material icons.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

public class BootstrapButton extends Button {
    private Icon leftIcon;

    public BootstrapButton(Context context) {
        this(context, null);
    }

    public BootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The AttributeSet goes only to Button, so every button starts as the white "default"
        // type; the Android-Bootstrap 1.x button instead reads its type and icons from its own
        // layout attributes.
        setType("default");
    }

    public void setType(String type) {
        int color;
        switch (type) {
            case "primary": color = 0xFF428BCA; break;
            case "info": color = 0xFF5BC0DE; break;
            case "success": color = 0xFF5CB85C; break;
            case "warning": color = 0xFFF0AD4E; break;
            case "danger": color = 0xFFD9534F; break;
            case "seashell": color = 0xFFFFF5EE; break;
            case "emerald": color = 0xFF2ECC71; break;
            case "purple": color = 0xFF9B59B6; break;
            default: color = Color.WHITE;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.85f;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(Color.HSVToColor(hsv)));
        background.addState(new int[0], shape(color));
        setBackground(background);
    }

    private GradientDrawable shape(int color) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(4 * density);
        shape.setStroke(Math.max(1, (int) density), 0x33000000);
        return shape;
    }

    public void setLeftIcon(String name) {
        switch (name) {
            case "fa-star": leftIcon = MaterialIcons.md_star; break;
            case "fa-star-o": leftIcon = MaterialIcons.md_star_border; break;
            // Only these two names give an icon in this stub, and any other name clears the left
            // icon; the library draws any Font Awesome name from its own icon font.
            default: leftIcon = null;
        }
        showIcon();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (leftIcon != null) showIcon();
    }

    private void showIcon() {
        IconDrawable icon = leftIcon == null ? null
                : new IconDrawable(getContext(), leftIcon).color(getCurrentTextColor()).sizePx((int) getTextSize());
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        setCompoundDrawablePadding((int) (getTextSize() / 3));
    }
}
