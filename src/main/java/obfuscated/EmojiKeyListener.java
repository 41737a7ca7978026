/*
 * Wraps another KeyListener so that EmojiCompat sees each key-down first. Every other call goes
 * straight to the wrapped listener.
 */
package obfuscated;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {
  public final KeyListener keyListener;

  public final KeyHandler handler;

  public EmojiKeyListener(KeyListener keyListener) {
    this(keyListener, new KeyHandler());
  }

  /**
   * The handler can be injected so the emoji step can be swapped. The one-argument constructor
   * uses the EmojiCompat-backed KeyHandler.
   */
  public EmojiKeyListener(KeyListener keyListener, KeyHandler handler) {
    this.keyListener = keyListener;
    this.handler = handler;
  }

  @Override
  public void clearMetaKeyState(View view, Editable content, int states) {
    keyListener.clearMetaKeyState(view, content, states);
  }

  @Override
  public int getInputType() {
    return keyListener.getInputType();
  }

  @Override
  public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
    // Short-circuits: when EmojiCompat consumes the key, such as a delete that removes a whole
    // emoji span, the wrapped listener never receives it.
    return handler.handleEmojiKey(content, keyCode, event)
      || keyListener.onKeyDown(view, content, keyCode, event);
  }

  @Override
  public boolean onKeyOther(View view, Editable content, KeyEvent event) {
    return keyListener.onKeyOther(view, content, event);
  }

  @Override
  public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
    return keyListener.onKeyUp(view, content, keyCode, event);
  }

  public static class KeyHandler {
    public boolean handleEmojiKey(Editable content, int keyCode, KeyEvent event) {
      return androidx.emoji2.text.EmojiCompat.handleOnKeyDown(content, keyCode, event);
    }
  }
}
