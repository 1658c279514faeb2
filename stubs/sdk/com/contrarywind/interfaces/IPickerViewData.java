// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview) IPickerViewData: an item
// that names the text a picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
