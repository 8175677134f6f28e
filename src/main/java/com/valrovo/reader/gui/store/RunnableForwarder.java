/*
 * Posted by StartupInstaller so that its callback runs on the handler's thread instead of inside
 * the constructor.
 */
package com.valrovo.reader.gui.store;

final class RunnableForwarder implements Runnable {
  RunnableForwarder(StartupInstaller installer, Runnable callback) {
    this.installer = installer;
    this.callback = callback;
  }

  final StartupInstaller installer;
  private final Runnable callback;

  @Override
  public final void run() {
    callback.run();
  }
}
