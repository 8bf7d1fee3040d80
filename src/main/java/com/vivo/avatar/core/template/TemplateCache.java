/*
 * Keeps templates grouped by type in a LinkedHashMap, so types are visited in insertion order.
 * cleanUp removes null or DROP templates and then any type whose list is null or empty. It removes
 * them through the iterators, so changing the map and lists during iteration does not throw
 * ConcurrentModificationException. logCache writes one debug line per type, only when full logging
 * is enabled. The map is public and filled by other classes, and this class does no locking.
 */
package com.vivo.avatar.core.template;

import com.vivo.avatar.core.AvatarConfiguration;

import datamatrix.VerifyHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TemplateCache {

    /**
     * Key is the template type; the value is every template of that type still held.
     */
    public final LinkedHashMap<String, ArrayList<AvatarTemplate>> templatesByType = new LinkedHashMap<>();

    /**
     * Drops the destroyed templates (status DROP) and the types left without templates.
     */
    public void cleanUp() {
        Iterator<Map.Entry<String, ArrayList<AvatarTemplate>>> entries = templatesByType.entrySet().iterator();
        while (entries.hasNext()) {
            ArrayList<AvatarTemplate> list = entries.next().getValue();
            if (list != null) {
                Iterator<AvatarTemplate> templates = list.iterator();
                while (templates.hasNext()) {
                    AvatarTemplate template = templates.next();
                    // Example: a list of [READY, DROP] becomes [READY]; a list of [DROP] becomes
                    // empty, and its type is then removed below.
                    if (template == null || template.getStatus() == AvatarTemplate.TemplateStatus.DROP) {
                        templates.remove();
                    }
                }
            }
            if (list == null || list.isEmpty()) {
                entries.remove();
            }
        }
    }

    public void logCache() {
        if (!AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
            return;
        }

        String tag = "AvatarTemplateCache";
        for (Map.Entry<String, ArrayList<AvatarTemplate>> entry : templatesByType.entrySet()) {
            // This lookup returns the same list as entry.getValue().
            ArrayList<AvatarTemplate> list = templatesByType.get(entry.getKey());
            if (list != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("template cache print ");
                sb.append("[type = " + entry.getKey() + "] ");
                sb.append("[total " + list.size() + "] ");
                for (AvatarTemplate template : list) {
                    // Each entry shows the cached identity hash and the current status, matching
                    // the hashes in AvatarTemplate's own log lines.
                    sb.append("[" + template.hashCode() + " status " + template.getStatus() + "] ");
                }
                VerifyHelper.logDebug(tag, sb.toString());

            }
        }
    }
}
