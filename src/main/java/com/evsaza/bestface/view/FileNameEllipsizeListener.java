/*
 * After a layout pass, rewrites the chat file view's name field when the name wraps to two lines
 * and does not all fit. The second line becomes the leading characters that fit, followed by an
 * ellipsis and the tail of the name around its extension.
 */
package com.evsaza.bestface.view;

import android.text.Layout;
import android.text.TextPaint;
import android.view.ViewTreeObserver;

class FileNameEllipsizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatFileView chatFileView;
    FileNameEllipsizeListener(ChatFileView chatFileView) {this.chatFileView = chatFileView;}

    @Override
    public void onGlobalLayout() {

        String fullName = chatFileView.fileNameView.getText().toString();
        Layout layout = chatFileView.fileNameView.getLayout();
        if (null != layout) {
            int lineCount = layout.getLineCount();
            int start = layout.getLineStart(lineCount - 1);
            int end = layout.getLineEnd(lineCount - 1);
            // Acts only when the text has exactly two lines and the last line starts after offset
            // zero.
            if (lineCount == 2 && start > 0 && end > 0) {
                String endLine = fullName.substring(start, end);
                String startLine = fullName.substring(start);
				// These differ only when the layout's last line ends before the text does, meaning
				// part of the name is hidden.
				if (!endLine.equals(startLine)) {
					int parentWidth = chatFileView.fileNameView.getWidth();
					TextPaint paint = chatFileView.fileNameView.getPaint();

					String specialPart;
					int dot = fullName.lastIndexOf(".");
					// For "report1.pdf" the dot is at 7, so the tail keeps one character before
					// it: "...1.pdf".
					if (dot > 1) {
						specialPart = "..." + fullName.substring(dot - 1);
					} else {
						// With no dot past index 1, the tail is the last six characters.
						specialPart = "..." + fullName.substring(fullName.length() - 6);
					}

					float subSectionWidth = paint.measureText(specialPart);
					float lastWidth = parentWidth - subSectionWidth;

					StringBuilder builder = new StringBuilder(fullName.substring(0, start));
					// Appends last-line characters one at a time, subtracting each one's measured
					// width, until the room left beside the tail is used up.
					while (lastWidth > 0) {
						String c = String.valueOf(fullName.charAt(start));
						builder.append(c);
						lastWidth -= paint.measureText(c);
						start++;
					}
					// Drops the last two appended characters, then adds the ellipsis and tail.
					String shortenStr = builder.substring(0, builder.length() - 2) + specialPart;
					chatFileView.fileNameView.setText(shortenStr);
				}
            }
        }

    }
}
