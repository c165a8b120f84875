/*
 * A compound view that inflates a layout with plus and minus buttons and three labels showing the
 * values above, at and below the current one. The middle label is the source of truth: each click
 * parses it back into currentValue before stepping, so it must always hold an integer. Stepping
 * past maxValue wraps to minValue and the reverse. Both bounds stay 0 until setMinValue and
 * setMaxValue are called, and setCurrentValue neither checks nor clamps the range.
 */
package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldera.jellycar.R;

public class CustomNumberPicker extends LinearLayout implements View.OnClickListener {
    //Declare variables
    private View rootView ;
    private ImageButton plusButton, minusButton;
    private TextView titleLabel, upLabel, midLabel, downLabel;
    private int minValue, maxValue, currentValue;
    private String title;

    public CustomNumberPicker(Context context, String title)
    {
        super(context);
        this.title = title;
        initViews();
    }

    private void initViews(){
        //Initialize Views

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.custom_number_picker, this, true);
        plusButton = (ImageButton) rootView.findViewById(R.id.button1);
        minusButton = (ImageButton) rootView.findViewById(R.id.button2);
        titleLabel = (TextView) rootView.findViewById(R.id.labelTextView);
        upLabel = (TextView) rootView.findViewById(R.id.textViewUp);
        midLabel = (TextView) rootView.findViewById(R.id.textViewMid);
        downLabel = (TextView) rootView.findViewById(R.id.textViewDown);

        titleLabel.setText( title);
        // These starting labels are independent of currentValue, which stays 0 until
        // setCurrentValue is called or a click reads the middle label.
        upLabel.setText("2");
        midLabel.setText("1");
        downLabel.setText("0");

        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);

    }

    public int getCurrentValue() {
        return currentValue;
    }
    public int getMaxValue () { return  maxValue; }
    public int getMinValue() {return minValue;}

    @Override
    public void onClick(View view) {
        // Re-reads the displayed number, so a click always steps from what the middle label shows
        // rather than from the field.
        currentValue = Integer.parseInt(String.valueOf(midLabel.getText()));

        if ( view == plusButton ) {
            // When value equals max, the display and currentValue both reset to min.
            if ( currentValue ==  maxValue) { // reached end of range. Set to min and start all over
                currentValue = minValue;
                upLabel.setText(String.valueOf(currentValue+1));
                midLabel.setText(String.valueOf(currentValue));
                downLabel.setText(String.valueOf(maxValue));
            }
            else {
                ++currentValue;
                upLabel.setText(String.valueOf(currentValue+1));
                midLabel.setText(String.valueOf(currentValue));
                downLabel.setText(String.valueOf(currentValue-1));
            }
        }
        if ( view == minusButton ) {
            // Mirrors the plus case: the display and currentValue both reset to max.
            if ( currentValue ==  minValue) { // reached start of range. Set to max and start all over
                currentValue = maxValue;
                upLabel.setText(String.valueOf(currentValue-1));
                midLabel.setText(String.valueOf(currentValue));
                downLabel.setText(String.valueOf(minValue));
            }
            else {
                // Only an exact match with minValue wraps; a value already below it keeps
                // decreasing.
                --currentValue;
                upLabel.setText(String.valueOf(currentValue+1));
                midLabel.setText(String.valueOf(currentValue));
                downLabel.setText(String.valueOf(currentValue-1));
            }
        }


    }

    /**
     * No range check: 7 with a max of 5 displays 8, 7 and 6, and the next plus keeps climbing
     * because only equality with maxValue wraps.
     */
    public void setCurrentValue ( int currentValue ) {
        this.currentValue = currentValue;
        midLabel.setText(String.valueOf(this.currentValue)); // sets mid label
        upLabel.setText(String.valueOf(this.currentValue + 1)); // sets up label
        downLabel.setText(String.valueOf(this.currentValue-1)); /// sets down label
    }
    public void setMaxValue ( int maxValue ) {
        this.maxValue = maxValue;

    }
    public void setMinValue ( int minValue ) {
        this.minValue = minValue;
    }
}
