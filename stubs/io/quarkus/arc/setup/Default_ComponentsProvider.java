// Stand-in for the bean registry that the Quarkus build generates under this name. This project has
// no such build, so the beans that the health handlers and the security filters reach are described
// here, from their classes alone, and created by reflection.
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.runtime.IdentityProviderManagerCreator;
import io.quarkus.security.runtime.SecurityIdentityAssociation;
import io.quarkus.security.spi.runtime.AuthorizationController;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.smallrye.health.AsyncHealthCheckFactory;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.registry.LivenessHealthRegistry;
import io.smallrye.health.registry.ReadinessHealthRegistry;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Dependent;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.BeanManager;
import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;

public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        List<InjectableBean<?>> beans = List.of(new ClassBean<>(SmallRyeHealthReporter.class),
                      new ClassBean<>(AsyncHealthCheckFactory.class),
                      new ClassBean<>(LivenessHealthRegistry.class),
                      new ClassBean<>(ReadinessHealthRegistry.class),
                      new ClassBean<>(HttpAuthenticator.class),
                      new ClassBean<>(HttpAuthorizer.class),
                      new ClassBean<>(AuthorizationController.class),
                      new ClassBean<>(SecurityIdentityAssociation.class),
                      new ClassBean<>(IdentityProviderManagerCreator.class),
                      new ClassBean<>(IdentityProviderManager.class, ApplicationScoped.class,
                                    () -> Arc.container().instance(
                                    IdentityProviderManagerCreator.class).get().ipm()));
        return new Components(beans, List.of(), List.of(), Map.of());
    }

    /** A bean of a class: made by its producer, else by its constructor, its fields injected. */
    static class ClassBean<T> implements InjectableBean<T> {

        private final Class<T> beanClass;
        private final Set<Type> types = new HashSet<>();
        private final Set<Annotation> qualifiers;
        private final Class<? extends Annotation> scope;
        private final Supplier<T> producer;

        ClassBean(Class<T> beanClass) {
            this(beanClass, Dependent.class, null);
        }

        /** scope is the bean's scope when its class names none. */
        ClassBean(Class<T> beanClass, Class<? extends Annotation> scope, Supplier<T> producer) {
            this.beanClass = beanClass;
            this.producer = producer;
            // Only each class's own direct interfaces are added, as raw classes. CDI's bean types
            // also include interfaces implemented indirectly, through other interfaces, and
            // parameterized types.
            for (Class<?> c = beanClass; c != null; c = c.getSuperclass()) {
                types.add(c);
                types.addAll(List.of(c.getInterfaces()));
            }
            qualifiers = qualifiers(beanClass);
            if (qualifiers.isEmpty()) {
                qualifiers.add(Default.Literal.INSTANCE);
            }
            qualifiers.add(Any.Literal.INSTANCE);
            for (Class<? extends Annotation> s : List.of(ApplicationScoped.class, Singleton.class,
                          RequestScoped.class)) {
                // If a class carries several of these scopes, the one later in this list wins; CDI
                // treats more than one scope as a definition error.
                scope = beanClass.isAnnotationPresent(s) ? s : scope;
            }
            this.scope = scope;
        }

        @Override
        public String getIdentifier() {
            return beanClass.getName();
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Set<Annotation> getQualifiers() {
            return qualifiers;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return scope;
        }

        @Override
        public T get(CreationalContext<T> ctx) {
            return scope == Dependent.class ? create(ctx)
                          : Arc.container().getActiveContext(scope).get(this, ctx);
        }

        @Override
        public T create(CreationalContext<T> ctx) {
            if (producer != null) {
                return producer.get();
            }
            try {
                // With no @Inject constructor, the first one that getDeclaredConstructors returns
                // is used, with its parameters resolved like injection points. CDI instead
                // requires a no-argument constructor in that case.
                Constructor<?> constructor = beanClass.getDeclaredConstructors()[0];
                for (Constructor<?> c : beanClass.getDeclaredConstructors()) {
                    constructor = c.isAnnotationPresent(Inject.class) ? c : constructor;
                }
                Object[] args = new Object[constructor.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = resolve(constructor.getGenericParameterTypes()[i],
                                  constructor.getParameters()[i]);
                }
                constructor.setAccessible(true);
                T instance = beanClass.cast(constructor.newInstance(args));
                // Only @Inject fields are filled. @Inject initializer methods, which CDI calls
                // after field injection, are never called here.
                for (Class<?> c = beanClass; c != null; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (field.isAnnotationPresent(Inject.class)) {
                            field.setAccessible(true);
                            field.set(instance, resolve(field.getGenericType(), field));
                        }
                    }
                }
                // Only methods declared on the bean class itself are searched, whereas CDI also
                // invokes @PostConstruct methods inherited from superclasses.
                for (Method method : beanClass.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(PostConstruct.class)) {
                        method.setAccessible(true);
                        method.invoke(instance);
                    }
                }
                return instance;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + beanClass.getName(), e);
            }
        }

        private static Object resolve(Type type, AnnotatedElement point) {
            ConfigProperty property = point.getAnnotation(ConfigProperty.class);
            Annotation[] qualifiers = qualifiers(point).toArray(new Annotation[0]);
            Class<?> raw = raw(type);
            if (property != null) {
                Config config = ConfigProvider.getConfig();
                String value = config.getOptionalValue(property.name(), String.class)
                              .orElse(property.defaultValue());
                return config.getConverter(raw).orElseThrow().convert(value);
            } else if (raw == Instance.class) {
                Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
                return Arc.container().select(raw(element), qualifiers);
            } else if (raw == BeanManager.class) {
                return Arc.container().beanManager();
            }
            return Arc.container().instance(type, qualifiers).get();
        }

        private static Class<?> raw(Type type) {
            return (Class<?>) (type instanceof ParameterizedType
                          ? ((ParameterizedType) type).getRawType() : type);
        }

        private static Set<Annotation> qualifiers(AnnotatedElement element) {
            Set<Annotation> qualifiers = new HashSet<>();
            for (Annotation a : element.getAnnotations()) {
                if (a.annotationType().isAnnotationPresent(Qualifier.class)) {
                    qualifiers.add(a);
                }
            }
            return qualifiers;
        }
    }
}
