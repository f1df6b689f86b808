// Stand-in for Flutter's InputConnectionAdaptor: edits its editable, records the editor action it is asked to run.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

/** Input connection over the editable of the field described by editorInfo. */
public class InputConnectionAdaptor extends BaseInputConnection {
    public Editable editable;
    public EditorInfo editorInfo;
    /** The last editor action asked for (-1: none). */
    public int action = -1;

    public InputConnectionAdaptor(View view, EditorInfo info, Editable text) {
        super(view, true);
        editorInfo = info;
        editable = text;
    }

    @Override
    public Editable getEditable() {
        return editable;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        // Only records the code; Flutter's adaptor sends it to the framework.
        action = actionCode;
        return true;
    }

    /** Moves the caret one character left or right; shift extends the selection. */
    public boolean handleHorizontalMovement(boolean isLeft, boolean shift) {
        int end = Selection.getSelectionEnd(editable);
        // Steps one UTF-16 unit; Flutter's adaptor steps whole graphemes.
        return move(isLeft ? Math.max(0, end - 1) : Math.min(editable.length(), end + 1), shift);
    }

    /** Moves the caret up to the start or down to the end of the single-line text; shift extends the selection. */
    public boolean handleVerticalMovement(boolean isUp, boolean shift) {
        return move(isUp ? 0 : editable.length(), shift);
    }

    private boolean move(int to, boolean shift) {
        int start = Selection.getSelectionStart(editable);
        if (start < 0) return false;
        if (shift) Selection.setSelection(editable, start, to);
        else Selection.setSelection(editable, to);
        return true;
    }
}
