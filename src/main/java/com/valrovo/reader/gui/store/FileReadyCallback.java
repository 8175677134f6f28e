/*
 * Single-method callback through which a downloaded File is handed to its implementer.
 */
package com.valrovo.reader.gui.store;

import java.io.File;

public interface FileReadyCallback {
  void onFileDownloaded(File file);
}
