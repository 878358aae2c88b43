# Mends from kotlinc's full-tree log: (1) missing R import, (2) Kotlin calling getX()/isX() on a Kotlin property x.
import re, sys, os, collections
root='/work/main'; log=open(sys.argv[1]).read()
os.chdir(root)
# properties declared in the project's Kotlin sources
props=set()
for base in ['src/main/java','stubs/java']:
    for r,d,fs in os.walk(base):
        for f in fs:
            if f.endswith('.kt'):
                for m in re.finditer(r'\b(?:val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)\s*[:=]', open(os.path.join(r,f),errors='replace').read()):
                    props.add(m.group(1))
errs=re.findall(r"^((?:src/main/java|stubs/java)/[^:]+\.kt):(\d+):(\d+): error: unresolved reference '(\w+)'", log, re.M)
byfile=collections.defaultdict(list)
for f,l,c,n in errs: byfile[f].append((int(l),int(c),n))
nR=nG=0
for f,items in byfile.items():
    lines=open(f).read().split('\n')
    changed=False
    for l,c,n in sorted(set(items), key=lambda t:(-t[0],-t[1])):
        s=lines[l-1]; i=c-1
        m=re.match(r'(get|is)([A-Z]\w*)\(\)', s[i:])
        if m and s[i:i+len(n)]==n:
            prop = (m.group(2)[0].lower()+m.group(2)[1:]) if m.group(1)=='get' else n
            if m.group(1)=='is' : continue
            if prop in props:
                lines[l-1]=s[:i]+prop+s[i+len(m.group(0)):]; changed=True; nG+=1
    if any(n=='R' for _,_,n in items):
        txt='\n'.join(lines)
        if not re.search(r'^import [\w.]+\.R(\s|$)', txt, re.M):
            for k,s in enumerate(lines):
                if s.startswith('package '):
                    lines.insert(k+1, ''); lines.insert(k+2, 'import com.galvevo.food.R'); changed=True; nR+=1; break
    if changed: open(f,'w').write('\n'.join(lines))
print('R imports', nR, 'getX()->x', nG)
