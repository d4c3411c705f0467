// Stand-in for Luban (top.zibin.luban.CompressionPredicate): only the members this app calls.
package top.zibin.luban;

/** Whether a path is to be compressed (else it is handed back as it is). */
public interface CompressionPredicate {
    boolean apply(String path);
}
