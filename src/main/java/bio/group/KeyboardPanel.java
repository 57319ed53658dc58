package bio.group;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The native text editor in the keyboard dialog that AppDelegate builds. GameConfig holds it under
 * all its names (chatTextEdit, messageInput, inputField, inputBox, ...). OK closes the dialog and
 * hands the typed text to whoever opened it: the text field (showTextEdit, showChatTextEdit with
 * an input), the screen's prompt (showMessageInput, through messageBoxInputExecute), or else a
 * chat message to the user whose id the chat editor was opened with.
 */
public class KeyboardPanel implements View.OnClickListener {
	LinearLayout textEditPanel;
	TextView label;
	EditText editText;
	Button button;
	LinearLayout emotionBar;
	LinearLayout space;

	BaseScreen owner;
	TextInput input;
	int type;
	boolean prompt;

	public KeyboardPanel(LinearLayout textEditPanel, TextView label, EditText editText, Button button,
			LinearLayout emotionBar, LinearLayout space, LinearLayout emotion1, LinearLayout emotion2) {
		this.textEditPanel = textEditPanel;
		this.label = label;
		this.editText = editText;
		this.button = button;
		this.emotionBar = emotionBar;
		this.space = space;
		button.setOnClickListener(this);
		// The emoticon codes fill the two rows of the bar, half in each; a tap types the code.
		String[] codes = GameConfig.emotionCodes;
		for (int i = 0; i < codes.length; i++) {
			final Button item = new Button(editText.getContext());
			item.setText(codes[i]);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					KeyboardPanel.this.editText.getText().insert(
							Math.max(KeyboardPanel.this.editText.getSelectionStart(), 0), item.getText());
				}
			});
			(i < codes.length / 2 ? emotion1 : emotion2).addView(item);
		}
		showEmotionBar(false);
	}

	/**
	 * The OK button takes the height of the row, so it lines up with the edit box.
	 */
	public void resizeButton() {
		button.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
		button.requestLayout();
	}

	public TextView getTVLabel() {
		return label;
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void setMaxLength(int length) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setIsMutiline(boolean multiline) {
		editText.setSingleLine(!multiline);
	}

	public void showEmotionBar(boolean show) {
		emotionBar.setVisibility(show ? View.VISIBLE : View.GONE);
		space.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/** Chat editor: the text goes to the field when there is one, else as a chat to the user type. */
	public void setData(BaseScreen owner, int type, TextInput input) {
		setData(owner, input, type);
	}

	/** Text field editor: the field's text, limit and masking are edited here. */
	public void setData(BaseScreen owner, TextInput input, int type) {
		this.owner = owner;
		this.input = input;
		this.type = type;
		prompt = false;
		if (input != null) {
			editText.setText(input.getText());
			setMaxLength(input.getLimit());
			editText.setTransformationMethod(input.getTextType() == 65536 ? PasswordTransformationMethod.getInstance() : null);
		} else {
			// A chat line with no field takes no limit from the field edited before it.
			editText.setFilters(new InputFilter[0]);
			editText.setText("");
			editText.setTransformationMethod(null);
		}
	}

	/** Chat editor opened for one user: type is the user's id, name is shown by the caller. */
	public void setData3(BaseScreen owner, int type, String name, TextInput input) {
		setData(owner, input, type);
	}

	/** A screen's prompt: the text already set (setText) stays, the answer goes to the screen. */
	public void setData2(BaseScreen owner, int type, int code, TextInput input) {
		this.owner = owner;
		this.input = input;
		this.type = type;
		prompt = true;
		editText.setTransformationMethod(null);
	}

	public void onActive() {
		GameConfig.keyboardDialog.show();
		editText.requestFocus();
	}

	public void onClick(View v) {
		String text = getText();
		GameConfig.keyboardDialog.dismiss();
		showEmotionBar(false);
		editText.setFilters(new InputFilter[0]);
		if (input != null) {
			input.setText(text);
		} else if (prompt) {
			owner.messageBoxInputExecute(text);
		} else if (text.length() > 0) {
			GameConfig.connection.sendChat(type, text);
		}
	}
}
