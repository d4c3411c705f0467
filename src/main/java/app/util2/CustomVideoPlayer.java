package app.util2;

import g.x.a.b.d.e.a;

/**
 * Declares no members; all behaviour comes from the supertype and interface.
 */
public class CustomVideoPlayer extends a implements g.x.a.b.d.d.j_2 {

}
