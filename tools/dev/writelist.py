import os,subprocess
os.chdir('/work/main')
first=set(subprocess.run(['git','ls-tree','-r','--name-only','da57915','src/main/java'],capture_output=True,text=True).stdout.split())
first={p[len('src/main/java/'):] for p in first}
out=set(l.strip() for l in open('/tmp/kc/list.txt') if l.strip())
old={}
for l in open('not-in-build.txt'):
    if l.startswith('#'): continue
    if '#' in l: p,r=l.split('#',1); old[p.strip()]=r.strip()
allf=sorted([os.path.relpath(os.path.join(r,f),'src/main/java') for r,d,fs in os.walk('src/main/java') for f in fs])
stubs=sorted([os.path.join(r,f) for r,d,fs in os.walk('stubs/java') for f in fs])
lines=['# Files that are not in the build yet: paths under src/main/java, or under stubs/ from the project root; "# reason" may follow.',
'# The list only shrinks: a file comes into the build by leaving it.']
for p in allf+stubs:
    if p in out:
        r=''
        if p.startswith('com/galvevo/food/R$'): r='  # copy of the R class that aapt generates'
        elif p in old: r='  # '+old[p]
        lines.append(p+r)
open('not-in-build.txt','w').write('\n'.join(lines)+'\n')
print(len(lines)-2)
