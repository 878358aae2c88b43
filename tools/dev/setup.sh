#!/bin/bash
# Dev-time (not part of the build): prepares /tmp/kc for the kotlinc/javac loops in this folder.
#   bash tools/dev/setup.sh      (from the project root, after `mvn -B -q generate-sources`)
# kt.sh ROOT LIST LOG   kotlinc over ROOT's src/main/java + stubs/java less LIST's paths (one lock at a time)
# jfix.sh              lists out every file with Kotlin, then Java, errors until the rest compiles (/tmp/kc/list.txt)
# writelist.py          writes that result to not-in-build.txt, keeping the reasons
# mend.py LOG           from a kotlinc log: getX() -> x on Kotlin properties, missing R imports
# miss.py               imports that nothing declares -> /tmp/miss/missing.tsv
set -e
mkdir -p /tmp/kc /tmp/miss
mvn -B -q dependency:build-classpath -Dmdep.outputFile=/tmp/kc/app.cp -Dmdep.includeScope=compile >/dev/null
rm -rf /tmp/kc/aarclasses /tmp/kc/aapt-gen
cp -r target/classes /tmp/kc/aarclasses
cp -r target/generated-sources/aapt /tmp/kc/aapt-gen
d=$(mktemp -d); cat > $d/pom.xml <<'P'
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>kc</artifactId><version>1</version>
<dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>2.4.21</version></dependency></dependencies></project>
P
(cd $d && mvn -B -q dependency:build-classpath -Dmdep.outputFile=/tmp/kc/kc.cp >/dev/null)
cp "$(dirname "$0")"/*.sh "$(dirname "$0")"/*.py /tmp/kc/
(cd /tmp/kc/aarclasses && find . -name '*.class' | sed 's|^\./||; s|\.class$||; s|/|.|g; s|\$.*||' | sort -u) > /tmp/miss/lib.txt
for j in $(tr ':' ' ' < /tmp/kc/app.cp); do unzip -Z1 $j 2>/dev/null | grep '\.class$' | sed 's|\.class$||; s|/|.|g; s|\$.*||'; done | sort -u >> /tmp/miss/lib.txt
echo ready
