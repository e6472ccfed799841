// Stand-in for the Matisse image picker: the thumbnail loader type of Matisse's own gallery, which
// the system picker used by this stand-in doesn't need.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
