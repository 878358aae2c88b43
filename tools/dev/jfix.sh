#!/bin/bash
L=/tmp/kc/list.txt
cd /work/main
for i in $(seq 1 25); do
  OUT=$(/tmp/kc/kt.sh /work/main $L /tmp/kc/it.log); echo "$OUT" >> /tmp/kc/fix.out
  # A kotlinc crash (exit 2) reports no errors: stop rather than read it as a clean pass.
  case "$OUT" in *"rc=0 "*|*"rc=1 "*) ;; *) echo "kotlinc crashed; stop" >> /tmp/kc/fix.out; break;; esac
  n=$(grep -oE "^(src/main/java|stubs/java)/[^:]+" /tmp/kc/it.log | sort -u | sed "s|^src/main/java/||" | tee /tmp/kc/bad.txt | wc -l)
  if [ "$n" != 0 ]; then echo "k-iter $i: $n" >> /tmp/kc/fix.out; cat /tmp/kc/bad.txt >> $L; continue; fi
  KOUT=$(echo "$OUT" | grep -o 'classes-in=.*' | cut -d= -f2)
  python3 - $L > /tmp/kc/jfiles.txt <<'PY'
import os,sys
out=set(l.split('#')[0].strip() for l in open(sys.argv[1]) if l.strip())
for r,d,f in os.walk('src/main/java'):
    for x in f:
        p=os.path.join(r,x)[len('src/main/java/'):]
        if p not in out and x.endswith('.java'): print('src/main/java/'+p)
for r,d,f in os.walk('stubs/java'):
    for x in f:
        if x.endswith('.java') and os.path.join(r,x) not in out: print(os.path.join(r,x))
for r,d,f in os.walk('/tmp/kc/aapt-gen'):
    for x in f: print(os.path.join(r,x))
PY
  rm -rf /tmp/kc/jout; mkdir -p /tmp/kc/jout
  javac -nowarn -Xmaxerrs 100000 -proc:none -encoding UTF-8 -d /tmp/kc/jout -cp "$KOUT:/tmp/kc/aarclasses:$(cat /tmp/kc/app.cp)" @/tmp/kc/jfiles.txt > /tmp/kc/jit.log 2>&1
  n=$(grep -oE "^(src/main/java|stubs/java)/[^:]+\.java:[0-9]+: error" /tmp/kc/jit.log | cut -d: -f1 | sort -u | sed 's|^src/main/java/||' | tee /tmp/kc/bad.txt | wc -l)
  echo "j-iter $i: javac $(wc -l < /tmp/kc/jfiles.txt) files, $n with errors" >> /tmp/kc/fix.out
  [ "$n" = 0 ] && { echo "$KOUT" > /tmp/kc/kout.txt; break; }
  cat /tmp/kc/bad.txt >> $L
done
echo done >> /tmp/kc/fix.out
