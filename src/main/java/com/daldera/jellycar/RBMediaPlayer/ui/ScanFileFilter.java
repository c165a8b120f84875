package com.daldera.jellycar.RBMediaPlayer.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts folders, so the scan can descend into them, and files with a common audio extension.
 * Hidden files and folders are skipped.
 */
class ScanFileFilter implements FileFilter
{
    private static final String[] audioExtensions = {".mp3", ".m4a", ".aac", ".ogg", ".wav", ".flac", ".wma", ".mid", ".amr"};

    final MusicPlayerFragment fragment;

    ScanFileFilter(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File file)
    {
        if (file.isHidden())
            return false;
        if (file.isDirectory())
            return true;
        String name = file.getName().toLowerCase();
        for (String extension : audioExtensions)
        {
            if (name.endsWith(extension))
                return true;
        }
        return false;
    }
}
