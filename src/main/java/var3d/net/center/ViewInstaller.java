/*
 * Builds a native input view by reflection: it calls addContentView on the context's host with
 * target and argument, constructs viewClass with the host as its single argument, adds it to
 * target, and looks up a setText method matching the current text.
 */
package var3d.net.center;

import var3d.net.center.util.ReflectionUtils;

class ViewInstaller implements Runnable {
    final GameContext context;
    final Object target;        // parent view
    final Object argument;      // layout params argument
    final Class<?> viewClass;
    final Class<?> constructorParamClass;

    ViewInstaller(GameContext context, Object target, Object argument, Class<?> viewClass, Class<?> constructorParamClass) {
        this.context = context;
        this.target = target;
        this.argument = argument;
        this.viewClass = viewClass;
        this.constructorParamClass = constructorParamClass;
    }

    @Override
    public void run() {
        ReflectionUtils.invokeMethod("addContentView", context.host, new Object[]{target, argument});
        // Failures here are printed and swallowed, so one after construction leaves inputView set
        // but setTextMethod unchanged.
        try {
            context.inputView = viewClass.getConstructor(constructorParamClass).newInstance(context.host);
            ReflectionUtils.invokeMethod("addView", target, new Object[]{context.inputView});
            context.setTextMethod = ReflectionUtils.findMethod("setText", viewClass, new Object[]{context.getCurrentText()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
