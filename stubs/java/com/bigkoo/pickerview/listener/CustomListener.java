// Stand-in for Android-PickerView 3.x's CustomListener (com.bigkoo.pickerview.listener), which no
// registry serves in the form the app calls: handed the picker's custom layout once it is
// inflated, so the app can wire its own buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
