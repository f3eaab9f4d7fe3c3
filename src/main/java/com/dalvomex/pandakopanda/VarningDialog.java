/*
 * Shows a dialog that asks the user to add two random digits, then reports the answer and the sum
 * to the hosting activity. onAttach stores the activity as the listener. onCreateDialog draws the
 * numbers, shows the prompt and sends every keypad button to onClick. onClick builds the answer
 * from digit taps and checks it when OK is pressed. TailActivity compares the two reported values
 * and runs the action it stored in choice only when they match.
 */
package com.dalvomex.pandakopanda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * onClick reads fields that onAttach and onCreateDialog fill in, and the fragment lifecycle calls
 * onAttach first. TailActivity makes a new instance for each button tap, so every showing draws
 * new numbers and starts with dialogValue at 0.
 */
public class VarningDialog extends DialogFragment implements DialogInterface.OnClickListener, View.OnClickListener {

    //Объявление для EditText
    EditText editText;

    //Объявления для Button
    Button okButton, button10, button1, button2, button3, button4, button5, button6, button7, button8, button9, closeButton;

    //Слушатель для передачи результата в Activity
    varningeNumberListner varningeNumberListner;

    //Объекты для хранения чисел и результатов проверки
    int firstNumber, secondNumber, sum, dialogValue, lang;

    //Метод создания диалогового окна
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Переменная для создания экземпляра кастомного view
        View customDialogView = getActivity().getLayoutInflater().inflate(R.layout.varning_dialog_view, null);

        //Инициализация EditText
        editText = (EditText) customDialogView.findViewById(R.id.edit_text_dialog);

        //Инициализация TextView с примером
        TextView varningTextView = (TextView) customDialogView.findViewById(R.id.varning_text_view);

        // The builder gets no built-in buttons, so every action goes through the view's own
        // buttons and onClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(customDialogView);

        // Each operand is 0 to 9, so sum is 0 to 18. For example, 7 + 8 = 15 needs two digit
        // taps.
        firstNumber = (int) (Math.random() * 10);
        secondNumber = (int) (Math.random() * 10);
        sum = firstNumber + secondNumber;

        // For example, the prompt reads "7 + 8 = ", and the answer is typed into editText below
        // it.
        varningTextView.setText(firstNumber + " + " + secondNumber + " = ");

        //Инициализация 12 кнопок
        okButton = (Button) customDialogView.findViewById(R.id.button13);
        button10 = (Button) customDialogView.findViewById(R.id.button14);
        // Field names differ from the layout ids: button1 to button9 are R.id.button4 to
        // R.id.button12, button10 is R.id.button14, and OK and close are R.id.button13 and
        // R.id.button15. The cases in onClick switch on these ids.
        button1 = (Button) customDialogView.findViewById(R.id.button4);
        button2 = (Button) customDialogView.findViewById(R.id.button5);
        button3 = (Button) customDialogView.findViewById(R.id.button6);
        button4 = (Button) customDialogView.findViewById(R.id.button7);
        button5 = (Button) customDialogView.findViewById(R.id.button8);
        button6 = (Button) customDialogView.findViewById(R.id.button9);
        button7 = (Button) customDialogView.findViewById(R.id.button10);
        button8 = (Button) customDialogView.findViewById(R.id.button11);
        button9 = (Button) customDialogView.findViewById(R.id.button12);
        closeButton = (Button) customDialogView.findViewById(R.id.button15);

        //Установка слушателя на кнопку ОК
        okButton.setOnClickListener(this);
        button1.setOnClickListener(this);

        button1.requestFocus();

        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button10.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        return builder.create();
    }

    //Метод обработки нажатия на кнопки
    @Override
    public void onClick(View v) {

        // Each digit key appends its own label to editText, and no branch ever shortens the text.
        // For example, tapping "1" and then "5" gives "15".
        switch (v.getId()) {
            case R.id.button4:
                editText.setText(editText.getText().toString() + button1.getText().toString());
                break;

            case R.id.button5:
                editText.setText(editText.getText().toString() + button2.getText().toString());
                break;

            case R.id.button6:
                editText.setText(editText.getText().toString() + button3.getText().toString());
                break;

            case R.id.button7:
                editText.setText(editText.getText().toString() + button4.getText().toString());
                break;

            case R.id.button8:
                editText.setText(editText.getText().toString() + button5.getText().toString());
                break;

            case R.id.button9:
                editText.setText(editText.getText().toString() + button6.getText().toString());
                break;

            case R.id.button10:
                editText.setText(editText.getText().toString() + button7.getText().toString());
                break;

            case R.id.button11:
                editText.setText(editText.getText().toString() + button8.getText().toString());
                break;

            case R.id.button12:
                editText.setText(editText.getText().toString() + button9.getText().toString());
                break;



            case R.id.button13:

                // With an empty field, OK does nothing at all.
                if (!editText.getText().toString().equals("")) {
                    try {
                        // Integer.valueOf returns an Integer, which == unboxes, so the values are
                        // compared as numbers. For example, both "15" and "015" match a sum of 15.
                        if (Integer.valueOf(editText.getText().toString()) == sum) {
                            dialogValue = Integer.valueOf(editText.getText().toString());
                            // The value passed equals sum, so the host's equality check passes.
                            varningeNumberListner.varningeListner(dialogValue, sum);
                            // The dialog is dismissed only after the listener has been given the
                            // result.
                            this.dismiss();
                        } else {
                            // A wrong answer is kept here and the text is not cleared, so the next
                            // digit appends to it: "14" followed by 5 becomes "145".
                            dialogValue = Integer.valueOf(editText.getText().toString());
                        }
                    } catch (NumberFormatException e) {
                        // Too many digits for an int: a wrong answer, and the dialog stays open.
                    }
                }

                break;

            // This key is listed after OK, but it works the same way as the other digit keys.
            case R.id.button14:
                editText.setText(editText.getText().toString() + button10.getText().toString());
                break;

            case R.id.button15:
                // Reports the last checked answer, or 0 if none, and closes. The host acts only
                // when it equals sum.
                varningeNumberListner.varningeListner(dialogValue, sum);
                this.dismiss();
                break;
        }
    }

    //Метод получения слушателя для передачи данных
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the interface, attaching fails with a message that
            // names it.
            varningeNumberListner = (VarningDialog.varningeNumberListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement varningeNumberListner");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reports the same pair as the close button, but it does not dismiss the dialog.
        varningeNumberListner.varningeListner(dialogValue, sum);
    }

    /**
     * The host receives the typed answer and the expected sum. TailActivity counts the check as
     * passed only when the two are equal.
     */
    public interface varningeNumberListner{
        void varningeListner(int answer, int sum);
    }
}
