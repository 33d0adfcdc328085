/*
 * Builds an object by reflection: constructors are tried in the order reflection returns them, and
 * each parameter takes the first module instance of a matching type.
 */
package com.talnemex.mvp.di

/**
 * Builds objects from what a module provides: the first constructor all of whose parameters the
 * module has an instance for.
 */
object Di {
    class Module(vararg val instances: Any)

    fun createInViewScope(type: Class<*>, module: Module): Any {
        for (constructor in type.constructors) {
            val args = constructor.parameterTypes.map { param -> module.instances.firstOrNull { param.isInstance(it) } }
            // A null means some parameter had no matching instance, so this constructor is
            // skipped; if no constructor qualifies, an IllegalArgumentException is thrown.
            if (args.all { it != null }) return constructor.newInstance(*args.toTypedArray())
        }
        throw IllegalArgumentException("${type.name}: no constructor the module can fill")
    }
}
