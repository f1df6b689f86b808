// Stand-in for Flutter's InputConnectionAdaptor: edits its text d, records the editor action it is asked to run.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

/** Input connection over the editable d of the field described by e. */
public class c_2 extends BaseInputConnection {
    public Editable d;
    public EditorInfo e;
    /** The last editor action asked for (-1: none). */
    public int action = -1;

    public c_2(View view, EditorInfo info, Editable text) {
        super(view, true);
        e = info;
        d = text;
    }

    @Override
    public Editable getEditable() {
        return d;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        action = actionCode;
        return true;
    }

    /** Moves the caret one character left or right; shift extends the selection. */
    public boolean d(boolean isLeft, boolean shift) {
        int end = Selection.getSelectionEnd(d);
        return move(isLeft ? Math.max(0, end - 1) : Math.min(d.length(), end + 1), shift);
    }

    /** Moves the caret up to the start or down to the end of the single-line text; shift extends the selection. */
    public boolean e(boolean isUp, boolean shift) {
        return move(isUp ? 0 : d.length(), shift);
    }

    private boolean move(int to, boolean shift) {
        int start = Selection.getSelectionStart(d);
        if (start < 0) return false;
        if (shift) Selection.setSelection(d, start, to);
        else Selection.setSelection(d, to);
        return true;
    }
}
