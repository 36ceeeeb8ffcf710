/*
 * Reflection helpers that find methods, constructors and fields by name, make them accessible, and
 * then invoke, construct, read or write through them. Method and field lookups start at the given
 * class and climb superclasses. Overloads are chosen by comparing each argument's runtime class to
 * the parameter types, and a boxed argument fits its primitive parameter. The by-name variants
 * resolve the class through forName first. Most failures are rethrown as GdxRuntimeException, but
 * setField returns false instead.
 */
package var3d.net.center.util;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectionUtils {

	// Primitive parameters accept arguments of their boxed types
	private static boolean isParamCompatible(Class<?> paramClass, Class<?> argClass) {
		// No widening is done: an Integer argument fits an int parameter, but a Long argument does
		// not fit an int parameter, and an Integer does not fit a long one.
		return !paramClass.isPrimitive() ? paramClass.isAssignableFrom(argClass)
				: paramClass == Integer.TYPE ? Integer.class.isAssignableFrom(argClass)
						: paramClass == Byte.TYPE ? Byte.class.isAssignableFrom(argClass)
								: paramClass == Short.TYPE ? Short.class.isAssignableFrom(argClass)
										: paramClass == Long.TYPE ? Long.class.isAssignableFrom(argClass)
												: paramClass == Float.TYPE ? Float.class.isAssignableFrom(argClass)
														: paramClass == Double.TYPE ? Double.class.isAssignableFrom(argClass)
																: paramClass == Character.TYPE
																		? Character.class.isAssignableFrom(argClass)
																		: paramClass == Boolean.TYPE
																				? Boolean.class.isAssignableFrom(argClass)
																				: false;
	}

	private static NoSuchMethodException buildNoSuchMethodException(String methodName, Object[] args) {
		// A null argument leaves its slot null, so a search for foo with arguments (1, null)
		// reports "foo(java.lang.Integer, null)".
		String[] classes = new String[args.length];
		for (int i = 0, n = classes.length; i < n; i++) {
			Object arg = args[i];
			if (arg != null) {
				classes[i] = args[i].getClass().getName();
			}
		}
		return new NoSuchMethodException(methodName + Arrays.toString(classes).replace('[', '(').replace(']', ')'));
	}

	public static Object invokeStatic(String methodName, Class<?> clazz, Object... args) {
		try {
			// A lookup failure is already a GdxRuntimeException and gets wrapped a second time
			// here, together with reflective and target exceptions.
			return findMethod(methodName, clazz, args).invoke(null, args);
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	public static <T> T getStatic(String fieldName, Class<?> clazz) {
		try {
			return (T) findField(fieldName, clazz).get((Object) null);
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	public static <T> T newInstance(Class<?> clazz, Object... args) {
		// The lookup sits outside the try, so its GdxRuntimeException reaches the caller
		// unwrapped.
		Constructor constructor = findConstructor(clazz, args);
		try {
			return (T) constructor.newInstance(args);
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	public static Method findMethod(String methodName, Class<?> clazz, Object... args) {
		// Each pass checks only the methods the current class declares itself, private ones
		// included, and then moves to the superclass until none is left. Interfaces are never
		// visited, and the first match in getDeclaredMethods order is returned, an order Java
		// leaves unspecified.
		do {
			Method[] methods = clazz.getDeclaredMethods();
			int methodCount = methods.length;
			for (int i = 0; i < methodCount; ++i) {
				Method method = methods[i];
				if (method.getName().equals(methodName)) {
					Class[] methodTypes = method.getParameterTypes();
					if (methodTypes.length == args.length) {
						boolean valid = true;
						int paramCount = methodTypes.length;

						for (int j = 0; j < paramCount; ++j) {
							Class<?> methodType = methodTypes[j];
							Object arg = args[j];
							// A null argument matches every parameter type, primitives included,
							// and invoke then rejects a null for a primitive.
							if (arg != null && !isParamCompatible(methodType, arg.getClass())) {
								valid = false;
								break;
							}
						}

						if (valid) {
							// This lets private and otherwise inaccessible methods be called by
							// the invoke helpers.
							method.setAccessible(true);
							return method;
						}
					}
				}
			}

			clazz = clazz.getSuperclass();
		} while (clazz != null);

		throw new GdxRuntimeException(buildNoSuchMethodException(methodName, args));
	}

	public static Object invokeMethod(String methodName, Object obj, Object... args) {
		try {
			// The search starts from the runtime class of obj, not from its declared type.
			return findMethod(methodName, obj.getClass(), args).invoke(obj, args);
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	public static Object invokeStaticByName(String methodName, String className, Object... args) {
		return invokeStatic(methodName, forName(className), args);
	}

	public static Field findField(String fieldName, Class<?> clazz) {
		Field field = null;
		// The nearest class declaring the name wins, as a subclass field hides a superclass one.
		do {
			try {
				field = clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// A missing field is expected here, so the loop just goes on to the superclass.
				;
			}

			clazz = clazz.getSuperclass();
		} while (field == null && clazz != null);

		if (field == null) {
			throw new GdxRuntimeException(new NoSuchFieldException(fieldName));
		} else {
			field.setAccessible(true);
			return field;
		}
	}

	public static <T> T getField(String fieldName, Object obj) {
		try {
			return (T) findField(fieldName, obj.getClass()).get(obj);
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	public static boolean setField(String fieldName, Object obj, Object value) {
		try {
			// Any failure, such as a missing field or a value of the wrong type, makes this return
			// false instead of throwing.
			findField(fieldName, obj.getClass()).set(obj, value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static <T> T getStaticByName(String fieldName, String className) {
		try {
			return (T) findField(fieldName, forName(className)).get((Object) null);
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	public static void setStatic(String fieldName, Class<?> clazz, Object value) {
		try {
			findField(fieldName, clazz).set((Object) null, value);
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	public static Constructor findConstructor(Class<?> clazz, Object... args) {
		// Only this class's own constructors are tried, because constructors are not inherited.
		Constructor<?>[] constructors = clazz.getDeclaredConstructors();
		int constructorCount = constructors.length;

		for (int i = 0; i < constructorCount; ++i) {
			Constructor<?> constructor = constructors[i];
			Class[] paramTypes = constructor.getParameterTypes();
			if (paramTypes.length == args.length) {
				boolean valid = true;
				int paramCount = paramTypes.length;

				for (int j = 0; j < paramCount; ++j) {
					Class<?> paramType = paramTypes[j];
					Object arg = args[j];
					if (arg != null && !isParamCompatible(paramType, arg.getClass())) {
						valid = false;
						break;
					}
				}

				if (valid) {
					constructor.setAccessible(true);
					return constructor;
				}
			}
		}

		// The class name takes the place of the method name in the message.
		throw new GdxRuntimeException(buildNoSuchMethodException(clazz.getName(), args));
	}

	public static <T> T newInstanceByName(String className, Object... args) {
		return newInstance(forName(className), args);
	}

	public static Class<?> forName(String className) {
		// Class lookup depends on the calling thread's context class loader.
		ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();

		try {
			return contextClassLoader.loadClass(className);
		} catch (ClassNotFoundException e) {
			throw new GdxRuntimeException(e);
		}
	}

}
