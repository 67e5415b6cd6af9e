/*
 * Keeps a running double result, the operator waiting to be applied, and a flag telling whether
 * the next digit starts a fresh number. Digit buttons feed appendDigit, operator buttons feed
 * applyOperator, and C resets all three fields. Entry is evaluated left to right with no
 * precedence, so 2 + 3 × 4 = shows 20.
 */
package com.jallavan.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavan.R;

import java.math.BigDecimal;

/**
 * Plain calculator for use during a test: digits and point build a number, an operator applies
 * the pending one to the running result, = shows it and C clears everything.
 */
public class CalculatorActivity extends AppCompatActivity {

    /**
     * The button's own label is the text appended, so each of these buttons must read exactly its
     * digit or ".".
     */
    private static final int[] DIGIT_IDS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btnDot};
    private static final int[] OPERATOR_IDS = {R.id.btnPlus, R.id.btnMinus, R.id.btnMultiply, R.id.btnDivide, R.id.btnEquals};

    private ImageView ivBack;
    private TextView tvHeader, tvDisplay;
    private double result = 0;
    /**
     * btnEquals doubles as "nothing pending": the shown number then replaces result instead of
     * combining with it.
     */
    private int pendingOperator = R.id.btnEquals;
    /**
     * True right after an operator or C, so the next digit replaces the display rather than
     * extending it.
     */
    private boolean startNewNumber = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator_activity);

        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);
        tvDisplay = findViewById(R.id.tvDisplay);
        tvHeader.setText("Calculator");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for (int id : DIGIT_IDS) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appendDigit(((Button) v).getText().toString());
                }
            });
        }
        for (int id : OPERATOR_IDS) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyOperator(v.getId());
                }
            });
        }
        findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the same state as the field initialisers.
                result = 0;
                pendingOperator = R.id.btnEquals;
                startNewNumber = true;
                tvDisplay.setText("0");
            }
        });
    }

    private void appendDigit(String digit) {
        String shown = startNewNumber ? "" : tvDisplay.getText().toString();
        // A second point in one number is ignored.
        if (digit.equals(".") && shown.contains(".")) {
            return;
        }
        // A number begun with a point shows as "0.".
        if (shown.isEmpty() && digit.equals(".")) {
            shown = "0";
        }
        tvDisplay.setText(shown + digit);
        startNewNumber = false;
    }

    /**
     * Applies the pending operator to the running result and the shown number, then remembers the
     * tapped one; after = nothing is pending.
     */
    private void applyOperator(int operator) {
        // Skipped when an operator follows another operator, so the last one tapped just replaces
        // the pending one: 5 + × 2 = gives 10. After =, the shown result is taken up again, so =
        // then + 1 = adds 1 to it.
        if (!startNewNumber || pendingOperator == R.id.btnEquals) {
            double shown;
            try {
                shown = Double.parseDouble(tvDisplay.getText().toString());
            } catch (NumberFormatException e) {
                // An "Error" display parses as 0 here, so when nothing is pending the next
                // operator restarts from 0.
                shown = 0;
            }
            if (pendingOperator == R.id.btnPlus) {
                result += shown;
            } else if (pendingOperator == R.id.btnMinus) {
                result -= shown;
            } else if (pendingOperator == R.id.btnMultiply) {
                result *= shown;
            } else if (pendingOperator == R.id.btnDivide) {
                result /= shown;
            } else {
                result = shown;
            }
            tvDisplay.setText(format(result));
        }
        pendingOperator = operator;
        startNewNumber = true;
    }

    /**
     * Rounds half up to 8 decimal places and drops trailing zeros. For example, 0.1 + 0.2
     * (0.30000000000000004) shows "0.3" and 10 shows "10". Division by zero yields Infinity or
     * NaN, shown as "Error".
     */
    private String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "Error";
        }
        return new BigDecimal(value).setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
