package com.valrovo.reader.gui.store;

final class RunnableForwarder implements Runnable {
  RunnableForwarder(StartupInstaller outerClass, Runnable callback) {
    this.outerClass = outerClass;
    this.callback = callback;
  }

  final StartupInstaller outerClass;
  private final Runnable callback;

  @Override
  public final void run() {
    callback.run();
  }
}
