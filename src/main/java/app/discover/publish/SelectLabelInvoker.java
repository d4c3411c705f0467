package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.SelectLabelActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the intercepted call with the arguments captured in the closure state.
public class SelectLabelInvoker extends AroundClosure {

    public SelectLabelInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
       Object[] state = this.state;
        // The state holds only the context and the join point. Adding a field would shift these
        // indexes.
        SelectLabelActivity.start((BaseActivity) state[0]);
        return null;
    }
}
