// Stand-in for libGDX's Files: reads the app's asset files.
package com.badlogic.gdx;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Files {
	private final AssetManager assets;

	public Files(AssetManager assets) {
		this.assets = assets;
	}

	/** The whole content of an internal (asset) file; a missing file is an error. */
	public byte[] readInternal(String path) {
		// libGDX's Files is an interface without readInternal; its internal(path) returns a
		// FileHandle instead.
		try (InputStream in = assets.open(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load file: " + path, e);
		}
	}
}
