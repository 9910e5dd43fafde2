/* Stand-in for ExoPlayer 2.8 (not served): thrown when media can't be parsed. */
package com.google.android.exoplayer2;

import java.io.IOException;

public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }
}
