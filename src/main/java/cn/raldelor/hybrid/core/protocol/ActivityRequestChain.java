/*
 * Walks a JS-to-Native request through an ordered interceptor list for one container. Each process
 * call hands the interceptor at the current index a fresh chain one step further on, so an
 * interceptor continues the walk only by calling process on the context it receives.
 */
package cn.raldelor.hybrid.core.protocol;

import java.util.List;

public final class ActivityRequestChain implements MessageInterceptor.JNRequestContext {

    private Container container;

    private JNRequest request;
    private List<MessageInterceptor> handlers;
    private int index;

    public ActivityRequestChain(Container container, JNRequest request, List<MessageInterceptor> handlers, int index) {
        this.container = container;
        this.request = request;
        this.handlers = handlers;
        this.index = index;
    }

    @Override
    public Container getContainer() {
        return container;
    }

    @Override
    public JNRequest getRequest() {
        return request;
    }

    @Override
    public void process(JNRequest request) throws Exception {
        if (index >= handlers.size())
            return;

        MessageInterceptor handler = handlers.get(index);
        index++;

        // The argument goes downstream, not the stored request, so an interceptor may pass a
        // replaced request to the handlers after it.
        MessageInterceptor.JNRequestContext wrappedContext = new ActivityRequestChain(container, request, handlers, index);

        handler.handle(wrappedContext);

    }
}
