/*
 * Validates each change to the remark field of RemarkSetDialog. A rejected entry is rolled back to
 * the owner's last accepted remarkText, with a prompt shown at most once per 2000 ms. Accepted
 * text becomes the new remarkText, and any change hides the rejection tip.
 */
package family.dialog;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;

public final class RemarkInputListener implements CustomEditView.TextChangeListener
{
	private final RemarkSetDialog	owner;

	public RemarkInputListener(RemarkSetDialog owner)
    {
        this.owner = owner;
	}

	@Override
	public final void onTextSecret(String text)
	{
		RemarkSetDialog owner = this.owner;

		// 只能输入大小写英文和汉字
		String regex = "[\\u4e00-\\u9fa5a-zA-Z]+";
		// Length is checked first, so an 11-character entry is rejected even if every character is
		// allowed. Only then is the text checked against the pattern of Chinese ideographs and
		// ASCII letters.
		if (!TextUtils.isEmpty(text) && text.length() > 10)
		{
			long nowTime = System.currentTimeMillis();
			// The throttle time owner.lastToastTime is shared with RemarkSaveClickListener, so
			// typing and saving together show at most one prompt per 2000 ms. A rejected edit is
			// still rolled back inside that window.
			if (nowTime - owner.lastToastTime > 2000)
			{
				owner.notifyResult(R.string.remark_over_length_tips, 0);
				owner.lastToastTime = nowTime;
			}
			// The field returns to the last accepted remark, with the caret moved to its end.
			owner.remarkInput.setText(owner.remarkText);
			owner.remarkInput.setSelection(owner.remarkText.length());
		}
		else if (!TextUtils.isEmpty(text) && !androidx.emoji2.text.InflateTextHelpers.matchesRegex(regex, text))
		{
			long nowTime = System.currentTimeMillis();
			if (nowTime - owner.lastToastTime > 2000)
			{
				owner.notifyResult(R.string.remark_char_error_tips, 0);
				owner.lastToastTime = nowTime;
			}
			owner.remarkInput.setText(owner.remarkText);
			owner.remarkInput.setSelection(owner.remarkText.length());
		}
		else
		{
			// Only accepted text updates remarkText, and that includes an empty string.
			owner.remarkText = text;
		}
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count)
	{
		RemarkSetDialog owner = this.owner;

		// Any edit hides the no-pass tip and resets the divider to the normal line color.
		owner.noPassTips.setVisibility(View.GONE);
		owner.dividerLine.setBackground(owner.getResources().getDrawable(R.color.color_account_ff_line_bg));
	}
}
