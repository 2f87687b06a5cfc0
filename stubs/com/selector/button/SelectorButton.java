// Stand-in for com.selector.button (not served): a button that inflates from XML.
package com.selector.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SelectorButton extends AppCompatButton {
    public SelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
