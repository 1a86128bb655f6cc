/*
 * Shows a full-screen dialog with a message and two buttons, and passes each button press to an
 * AppMinixDialogListener along with the dialog itself. The layout and view ids are looked up by
 * resource name when the dialog is created. The first show() triggers that creation, so the text
 * setters work only after it. The dialog cannot be cancelled, so it stays open until the listener
 * closes it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AppMinixDialog extends Dialog implements View.OnClickListener{

    private int viewGrantId;
    private int viewLaterId;
    private TextView mTextMessage;
    private Button mGrantButton;
    private AppMinixDialogListener listener;
    public AppMinixDialog(Context context) {
        super(context);
    }

    public AppMinixDialog setListener(AppMinixDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // getIdentifier returns 0 when a name is missing, so the layout and all three ids must
        // exist under these exact names or the lookups here fail.
        setContentView(getContext().getResources().getIdentifier("appmix_dialog", "layout", getContext().getPackageName()));

        viewGrantId = getContext().getResources().getIdentifier("grant_button", "id", getContext().getPackageName());
        viewLaterId = getContext().getResources().getIdentifier("later_button", "id", getContext().getPackageName());
        findViewById(viewGrantId).setOnClickListener(this);
        mGrantButton = (Button)findViewById(viewGrantId);
        mGrantButton.setOnClickListener(this);
        findViewById(viewLaterId).setOnClickListener(this);
        mTextMessage = (TextView) findViewById(getContext().getResources().getIdentifier("text_message", "id", getContext().getPackageName()));

        // Back presses and outside touches no longer dismiss the dialog.
        setCancelable(false);
    }

    /**
     * mTextMessage stays null until onCreate has run, so calling this before the dialog is first
     * shown throws a NullPointerException; setGrantButtonMessage has the same precondition.
     */
    public AppMinixDialog setTextMessage(String message) {
        mTextMessage.setText(message);
        return this;
    }

    public AppMinixDialog setGrantButtonMessage(String message) {
        mGrantButton.setText(message);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by the ids resolved in onCreate; if no listener is set, a press
        // does nothing.
        if(view.getId() == viewGrantId) {
            if(listener != null) {
                listener.onGrant(this);
            }
        } else if(view.getId() == viewLaterId) {
            if(listener != null) {
                listener.onLater(this);
            }
        }
    }

    @Override
    public void show() {
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // super.show() creates the dialog on first use, so the full-screen size is applied
        // afterwards to the window that now holds the content.
        super.show();
        try {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
