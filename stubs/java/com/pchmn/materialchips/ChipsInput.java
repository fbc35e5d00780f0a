// Stand-in for the MaterialChipsInput library (com.pchmn.materialchips), which is not available
// here in a form that fits; written from the app's callers.
package com.pchmn.materialchips;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Children in order: selected labels (TextView), input (EditText), suggestion rows (LinearLayout of TextViews). */
public class ChipsInput extends LinearLayout {
    private final TextView selectedView;
    private final EditText editText;
    private final LinearLayout suggestions;
    private final List<ChipInterface> selected = new ArrayList<>();
    private List<? extends ChipInterface> filterableList = new ArrayList<>();

    public ChipsInput(Context context) {
        this(context, null);
    }

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedView = new TextView(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        suggestions = new LinearLayout(context);
        suggestions.setOrientation(VERTICAL);
        addView(selectedView);
        addView(editText);
        addView(suggestions);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSuggestions(s.toString());
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public void setFilterableList(List<? extends ChipInterface> list) {
        filterableList = list == null ? new ArrayList<ChipInterface>() : list;
    }

    public List<? extends ChipInterface> getSelectedChipList() {
        return selected;
    }

    private void showSuggestions(String text) {
        suggestions.removeAllViews();
        String query = text.toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return;
        }
        for (final ChipInterface chip : filterableList) {
            String label = chip.getLabel();
            if (label == null || selected.contains(chip) || !label.toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(label);
            row.setPadding(16, 16, 16, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected.add(chip);
                    updateSelectedView();
                    editText.setText("");
                }
            });
            suggestions.addView(row);
        }
    }

    private void updateSelectedView() {
        StringBuilder labels = new StringBuilder();
        for (ChipInterface chip : selected) {
            if (labels.length() > 0) {
                labels.append(", ");
            }
            labels.append(chip.getLabel());
        }
        selectedView.setText(labels.toString());
    }
}
