#!/usr/bin/env python3
"""Keeps the resource ids that aapt assigns equal to the ones the given R classes state.

  resource_ids.py pin          rewrite src/main/res/values/public.xml and ids.xml: every resource
                               defined in src/main/res whose name a given R class holds is pinned
                               to that R's value
  resource_ids.py check R.java compare the R that aapt generated with the given R classes; exit 1
                               on any resource of src/main/res whose id drifted
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(BASE, "src/main/res")
GIVEN = ["com/easy/wed", "com/framework", "com/sybelix/library", "com/lib/community", "com/obvivia/alibaba"]
MEMBER = re.compile(r"public\s+static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;")
CLASS = re.compile(r"public\s+static\s+final\s+class\s+(\w+)")
FILE_TYPES = {"drawable", "layout", "anim", "animator", "raw", "mipmap", "menu", "color", "xml", "interpolator", "font"}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "array": "array", "string-array": "array", "integer-array": "array",
              "attr": "attr", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}


def r_values(path):
    """{(type, name): id} of one R.java."""
    values, kind = {}, None
    for line in open(path, encoding="utf-8"):
        c = CLASS.search(line)
        if c:
            kind = c.group(1)
        for name, value in MEMBER.findall(line):
            values[(kind, name)] = int(value, 0)
    return values


def given_values():
    values = {}
    for pkg in GIVEN:
        path = os.path.join(BASE, "src/main/java", pkg, "R.java")
        for key, value in r_values(path).items():
            if key[0] != "styleable" and values.setdefault(key, value) != value:
                sys.exit("R.%s.%s has two values in the R classes: 0x%08x and 0x%08x" % (key + (values[key], value)))
    return values


def defined_resources():
    """(type, resource name) of everything src/main/res defines."""
    found = set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split("-")[0]
        for entry in sorted(os.listdir(os.path.join(RES, folder))):
            path = os.path.join(RES, folder, entry)
            if kind in FILE_TYPES:
                found.add((kind, entry.split(".")[0]))
            if not entry.endswith(".xml"):
                continue
            text = open(path, encoding="utf-8").read()
            found.update(("id", n) for n in re.findall(r'"@\+id/(\w+)"', text))
            if kind == "values" and entry not in ("public.xml", "ids.xml"):
                for el in ET.parse(path).getroot().iter():
                    tag, name = el.tag, el.get("name")
                    if not name or name.startswith("android:"):
                        continue
                    if tag == "item" and el.get("type"):
                        found.add((el.get("type"), name))
                    elif tag in VALUE_TAGS:
                        found.add((VALUE_TAGS[tag], name))
    return found


def pin():
    values = given_values()
    pinned = sorted((t, n, values[(t, n.replace(".", "_"))]) for t, n in defined_resources()
                    if (t, n.replace(".", "_")) in values)
    ids = sorted(n for t, n, _ in pinned if t == "id")
    with open(os.path.join(RES, "values/ids.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('    <item type="id" name="%s"/>\n' % n for n in ids)
        f.write("</resources>\n")
    with open(os.path.join(RES, "values/public.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- ids as the given R classes state them: build/resource_ids.py pin -->\n<resources>\n')
        f.writelines('    <public type="%s" name="%s" id="0x%08x"/>\n' % p for p in pinned)
        f.write("</resources>\n")
    print("pinned %d resources" % len(pinned))


def check(generated):
    given = given_values()
    ours = {(t, n.replace(".", "_")) for t, n in defined_resources()}
    drifted = ["R.%s.%s: given 0x%08x, aapt 0x%08x" % (t, n, given[(t, n)], v)
               for (t, n), v in sorted(r_values(generated).items())
               if (t, n) in ours and (t, n) in given and given[(t, n)] != v]
    for line in drifted:
        print("resource id drifted (run build/resource_ids.py pin): " + line, file=sys.stderr)
    return 1 if drifted else 0


if __name__ == "__main__":
    if sys.argv[1:2] == ["pin"]:
        pin()
    elif sys.argv[1:2] == ["check"] and len(sys.argv) == 3:
        sys.exit(check(sys.argv[2]))
    else:
        sys.exit(__doc__)
