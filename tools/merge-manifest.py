#!/usr/bin/env python3
"""Merges the manifests of the AARs on the class path into the app's, as Gradle's manifest merger
does for what matters here: their permissions and their application's components and meta-data
join the app's (the app's own entries win), relative class names are resolved against the AAR's
package and ${applicationId} becomes the app's package.
usage: merge-manifest.py APP_MANIFEST OUT AAR_MANIFEST..."""
import sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
T = '{http://schemas.android.com/tools}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', T[1:-1])

app_tree = ET.parse(sys.argv[1])
manifest = app_tree.getroot()
package = manifest.get('package')
application = manifest.find('application')


def key(node):
    return node.tag, node.get(A + 'name')


seen = {key(n): n for n in list(manifest) + list(application)}
for path in sys.argv[3:]:
    lib = ET.parse(path).getroot()
    lib_package = lib.get('package', '')
    nodes = [n for n in lib if n.tag in ('uses-permission', 'permission', 'queries')]
    nodes += [(n, application) for n in (lib.find('application') if lib.find('application') is not None else [])]
    for item in nodes:
        node, parent = item if isinstance(item, tuple) else (item, manifest)
        if node.get(T + 'node') == 'remove':
            continue
        for element in node.iter():
            for attr, value in list(element.attrib.items()):
                value = value.replace('${applicationId}', package)
                if attr == A + 'name' and element is node and value.startswith('.'):
                    value = lib_package + value
                element.set(attr, value)
        if node.tag == 'queries' or key(node) not in seen:
            seen[key(node)] = node
            parent.append(node)
        else:  # the same component twice: its children (meta-data, intent filters) are merged
            existing = seen[key(node)]
            names = {key(c) for c in existing}
            existing.extend(c for c in node if key(c) not in names or c.tag == 'intent-filter')
app_tree.write(sys.argv[2], encoding='utf-8', xml_declaration=True)
