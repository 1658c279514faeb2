// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView) OptionsPickerView: a
// plain one- or two-level options picker (see BasePickerView); the second level follows the first.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final Column column1;
    private final Column column2;
    private List<T> options1Items = new ArrayList<>();
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context, pickerOptions);
        column1 = addColumn();
        column2 = addColumn();
        column2.setVisible(false);
        column1.onChange = () -> showSecondLevel(column2.selected);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        column1.setItems(texts(options1Items), 0);
        column2.setVisible(options2Items != null);
        showSecondLevel(0);
    }

    private void showSecondLevel(int select) {
        if (options2Items == null) {
            return;
        }
        List<T> items = column1.selected < options2Items.size() ? options2Items.get(column1.selected) : new ArrayList<>();
        column2.setItems(texts(items), select);
    }

    private List<String> texts(List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        return texts;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // The third index is always 0 here, since only two levels exist. The library's options
            // picker can also fill and report a third level.
            mPickerOptions.optionsSelectListener.onOptionsSelect(column1.selected,
                    options2Items == null ? 0 : column2.selected, 0, clickView);
        }
    }
}
