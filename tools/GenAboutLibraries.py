#!/usr/bin/env python3
# Dev-time generator of src/main/res/raw/aboutlibraries.json, the library list that the
# AboutLibraries Gradle plugin writes for an app build and SoftwareLicensesActivity reads
# (Libs.Builder().withContext). Maven has no such plugin, so this reads the pom's compile
# dependencies and each one's POM in the local Maven repository (name, description, website,
# developers, organisation, licences; a parent POM fills what a POM leaves out).
#   python3 tools/GenAboutLibraries.py > src/main/res/raw/aboutlibraries.json
import json, os, re, sys
import xml.etree.ElementTree as ET

M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def pom(group, artifact, version):
    path = os.path.join(M2, *group.split("."), artifact, version, f"{artifact}-{version}.pom")
    if not os.path.exists(path):
        return None
    try:
        root = ET.parse(path).getroot()
    except ET.ParseError:
        return None
    return root if root.tag.startswith(NS) else None


def text(node, path):
    found = node.find("/".join(NS + p for p in path.split("/")))
    return found.text.strip() if found is not None and found.text else None


def describe(group, artifact, version, depth=0):
    root = pom(group, artifact, version)
    if root is None:
        return {}
    info = {
        "name": text(root, "name"),
        "description": text(root, "description"),
        "website": text(root, "url"),
        "organization": text(root, "organization/name"),
        "organizationUrl": text(root, "organization/url"),
        "developers": [d for d in (text(x, "name") for x in root.findall(f"{NS}developers/{NS}developer")) if d],
        "licenses": [(text(x, "name"), text(x, "url")) for x in root.findall(f"{NS}licenses/{NS}license") if text(x, "name")],
    }
    parent = root.find(f"{NS}parent")
    if parent is not None and depth < 3:
        inherited = describe(text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version"), depth + 1)
        for key, value in inherited.items():
            if key != "name" and not info.get(key):
                info[key] = value
    return info


def main():
    pom_xml = open(os.path.join(os.path.dirname(__file__), "..", "pom.xml")).read()
    deps = re.findall(r"<dependency><groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version>(.*?)</dependency>", pom_xml)
    libraries, licenses = [], {}
    for group, artifact, version, rest in deps:
        if "<scope>test</scope>" in rest:
            continue
        info = describe(group, artifact, version)
        hashes = []
        for name, url in info.get("licenses", []):
            key = re.sub(r"[^A-Za-z0-9.]+", "_", name).strip("_")
            licenses.setdefault(key, {"name": name, "url": url or "", "hash": key})
            hashes.append(key)
        library = {
            "uniqueId": f"{group}:{artifact}",
            "artifactVersion": version,
            "name": info.get("name") if info.get("name") and "${" not in info["name"] else artifact,
            "description": info.get("description") or "",
            "developers": [{"name": d} for d in info.get("developers", [])],
            "licenses": hashes,
        }
        if info.get("website"):
            library["website"] = info["website"]
        if info.get("organization"):
            library["organization"] = {"name": info["organization"], "url": info.get("organizationUrl") or ""}
        libraries.append(library)
    libraries.sort(key=lambda l: l["name"].lower())
    json.dump({"metadata": {"generated": "maven"}, "libraries": libraries, "licenses": licenses}, sys.stdout, indent=1, ensure_ascii=False)
    sys.stdout.write("\n")


main()
