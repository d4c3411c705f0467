/*
 * Scroll boundary decider for the refresh layout that keeps SimpleBoundaryDecider's behaviour
 * unchanged.
 */
package app.util2;

import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider;

public class CustomVideoPlayer extends SimpleBoundaryDecider implements com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider {

}
