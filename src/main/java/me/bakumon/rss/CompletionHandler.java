package me.bakumon.rss;

final class CompletionHandler extends LambdaBase implements Action1 {
    final Action1 block;
    final Object state;
    final ExecutionContext continuation;

    @Override
    public Object invoke(Object obj) {
        // The throwable is never read, and block always runs with the stored state.
        Throwable it = (Throwable) obj;
        Action1 block = this.block;
        Object state = this.state;
        ExecutionContext context = this.continuation;
        // A failure from block is returned rather than thrown, and it is handed to the reporter
        // together with the context.
        CallbackFailure failure = ElementCallbacks.callCatching(block, state, null);
        if (failure != null) {
            FailureReporter.report(context, failure);
        }
        return lq.z;
    }

    CompletionHandler(Action1 block, Object state, ExecutionContext continuation) {
        super(1);
        this.block = block;
        this.state = state;
        this.continuation = continuation;
    }
}
