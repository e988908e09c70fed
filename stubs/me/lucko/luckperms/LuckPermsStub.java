// Stand-in for the LuckPerms plugin: it answers the API calls of Donate and the stand-in server.
package me.lucko.luckperms;

import java.lang.reflect.*;
import java.util.*;

import me.lucko.luckperms.api.*;
import org.bukkit.Bukkit;

public class LuckPermsStub implements InvocationHandler {

    private static final Map<Object, List<Node>> nodes = new HashMap<>();  // by user UUID

    private final Object key;  // the user's UUID or the node's permission

    private LuckPermsStub(Object key) {
        this.key = key;
    }

    public static void register() {
        LuckPerms.registerProvider((LuckPermsApi) new LuckPermsStub(null).proxy(LuckPermsApi.class));
    }

    private Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getUser":
                if (args[0] instanceof String) {
                    if (Bukkit.getPlayer((String) args[0]) == null) return null;
                    args[0] = Bukkit.getPlayer((String) args[0]).getUniqueId();
                }
                nodes.putIfAbsent(args[0], new ArrayList<>());
            case "newBuilder":
            case "buildNode":
                return new LuckPermsStub(args[0]).proxy(method.getReturnType());
            // Expiry, server, world and override are dropped in this stub, so a node never lapses,
            // unlike LuckPerms, where a temporary node expires.
            case "setExpiry":
            case "setServer":
            case "setWorld":
            case "setOverride":
                return proxy;
            case "getPermission":
                return key;
            case "setPermission":
                nodes.get(key).add((Node) args[0]);
            case "saveUser":  // nodes are kept in memory
                return null;
            case "lookupApplicableContexts":
                return Optional.of(Contexts.global());
            // Any node with that permission gives TRUE in this stub, whatever its value or
            // context, unlike LuckPerms.
            case "getPermissionValue":
                for (Node node : nodes.get(key))
                    if (node.getPermission().equals(args[0])) return Tristate.TRUE;
                return Tristate.UNDEFINED;
            default:  // getNodeFactory, getCachedData, build and the like
                return proxy(method.getReturnType());
        }
    }
}
