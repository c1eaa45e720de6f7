// Stand-in for Android-PickerView 3.x's IPickerViewData (com.bigkoo.pickerview.model): an option
// that gives the text its wheel shows (other options show their toString()).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
