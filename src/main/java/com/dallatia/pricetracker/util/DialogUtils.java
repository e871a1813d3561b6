/*
 * Builds a number-input dialog that reports its result through an RxJava Maybe emitter. Pressing
 * positive with a valid decimal emits the entered text, and cancel or dismiss completes the Maybe
 * empty. The positive button is enabled only while the text parses as a decimal, and the text is
 * checked again when the button is pressed.
 */
package com.dallatia.pricetracker.util;

import android.content.Context;
import android.text.InputType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dallatia.pricetracker.R;

import io.reactivex.MaybeEmitter;

public class DialogUtils {

    public static MaterialDialog.Builder priceDialogBuilder(Context context,
                                                            MaybeEmitter<String> emitter) {
        return new MaterialDialog.Builder(context)
                .inputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input(R.string.price_hint, R.string.empty_string, (dialog, input) -> {
                        // Thanks to alwaysCallInputCallback, this runs on every text change,
                        // keeping the positive button in step with whether the current text
                        // parses.
                        String text = input.toString();
                        boolean isDecimal = Utils.isDecimalNumber(text);
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(isDecimal);
                    }
                )
                .alwaysCallInputCallback()
                .onPositive((dialog, which) -> {
                    String text = dialog.getInputEditText().getText().toString();
                    if (Utils.isDecimalNumber(text)) {
                        // Once onSuccess has fired, the later onComplete from the dismiss listener
                        // has no effect on the Maybe.
                        emitter.onSuccess(text);
                    } else {
                        emitter.onError(
                                new NumberFormatException(text + "is not a decimal number"));
                    }
                })
                .cancelListener(dialog -> emitter.onComplete())
                .dismissListener(dialog -> emitter.onComplete());
    }

}
