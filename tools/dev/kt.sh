#!/bin/bash
# usage: kt.sh ROOT LISTFILE OUTLOG
# Compiles ROOT/src/main/java (less the paths that LISTFILE lists, relative to src/main/java) plus ROOT/stubs/java
# with kotlinc, against the app's library class path, and writes kotlinc's diagnostics to OUTLOG.
ROOT=$1; LIST=$2; LOG=$3
cd "$ROOT"
TMP=$(mktemp -d)
python3 - "$LIST" > $TMP/files.txt <<'PY'
import os,sys
out=set(l.split('#')[0].strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#'))
for r,d,f in os.walk('src/main/java'):
    for x in f:
        p=os.path.join(r,x)[len('src/main/java/'):]
        if p not in out: print('src/main/java/'+p)
for r,d,f in os.walk('stubs/java'):
    for x in f:
        if os.path.join(r,x) not in out: print(os.path.join(r,x))
for r,d,f in os.walk('/tmp/kc/aapt-gen'):
    for x in f: print(os.path.join(r,x))
PY
CP="/tmp/kc/aarclasses:$(cat /tmp/kc/app.cp)"
P=/root/.m2/repository/org/jetbrains/kotlin
flock /tmp/kc/kt.lock java -Xmx10g -Xss16m -cp "$(cat /tmp/kc/kc.cp)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -jvm-target 17 -Xnullability-annotations=@android.annotation:warn -Xnullability-annotations=@libcore.util:warn -no-stdlib -no-reflect \
  -opt-in=kotlin.ExperimentalStdlibApi -opt-in=kotlin.RequiresOptIn -opt-in=kotlin.contracts.ExperimentalContracts -opt-in=kotlinx.coroutines.ExperimentalCoroutinesApi -opt-in=kotlinx.coroutines.FlowPreview -opt-in=kotlinx.coroutines.DelicateCoroutinesApi -opt-in=kotlinx.serialization.ExperimentalSerializationApi -opt-in=androidx.compose.material3.ExperimentalMaterial3Api -opt-in=androidx.compose.foundation.ExperimentalFoundationApi -opt-in=androidx.compose.foundation.layout.ExperimentalLayoutApi -opt-in=androidx.compose.ui.ExperimentalComposeUiApi -opt-in=androidx.compose.animation.ExperimentalAnimationApi -opt-in=androidx.compose.material.ExperimentalMaterialApi  \
  -Xplugin=$P/kotlin-compose-compiler-plugin-embeddable/2.4.21/kotlin-compose-compiler-plugin-embeddable-2.4.21.jar \
  -Xplugin=$P/kotlin-serialization-compiler-plugin-embeddable/2.4.21/kotlin-serialization-compiler-plugin-embeddable-2.4.21.jar \
  -Xplugin=$P/kotlin-parcelize-compiler/2.4.21/kotlin-parcelize-compiler-2.4.21.jar \
  -cp "$CP" -d $TMP/out @$TMP/files.txt > "$LOG" 2>&1
echo "kotlinc rc=$? files=$(wc -l < $TMP/files.txt) errors=$(grep -c 'error:' "$LOG") classes-in=$TMP/out"
