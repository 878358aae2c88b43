#!/bin/bash
# iterate: exclude kotlin-error files until kotlinc passes
L=/tmp/kc/list.txt
for i in $(seq 1 15); do
  /tmp/kc/kt.sh /work/main $L /tmp/kc/it.log | tee -a /tmp/kc/fix.out
  n=$(grep -oE "^(src/main/java|stubs/java)/[^:]+" /tmp/kc/it.log | sort -u | sed "s|^src/main/java/||" | tee /tmp/kc/bad.txt | wc -l)
  echo "iter $i: $n files with errors" | tee -a /tmp/kc/fix.out
  [ "$n" = 0 ] && break
  cat /tmp/kc/bad.txt >> $L
done
